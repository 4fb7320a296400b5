// Stand-in for the Qs printer SDK's PrinterClass (com.qs.helper.printer): a printer link.
package com.qs.helper.printer;

public interface PrinterClass {
    int STATE_NONE = 0;
    int STATE_CONNECTING = 2;
    int STATE_CONNECTED = 3;

    void connect(String address);

    boolean write(byte[] buffer);

    int getState();
}
