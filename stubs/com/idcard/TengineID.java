// Stand-in for the recognition engine's TengineID (com.idcard): which kind of document an engine
// reads. Only TIDLPR (licence plates) is recognised by the stand-in engine.
package com.idcard;

public enum TengineID {
    TIDLPR,
    TIDBANK,
    TIDCARD2,
    TIDJSZCARD,
    TIDXSZCARD,
    TIDBIZLIC,
    TIDTICKET,
    TIDSSCCARD,
    TIDPASSPORT,
    TIDEEPHK
}
