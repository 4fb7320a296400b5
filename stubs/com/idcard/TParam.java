// Stand-in for the recognition engine's TParam (com.idcard): the engine settings CameraActivity sets.
package com.idcard;

public enum TParam {
    T_SET_RECMODE,
    T_SET_HEADIMG,
    T_SET_BANK_LINE_STREAM,
    T_SET_CHECKCOPY_MODE
}
