/*
 * Checked IOException subtype that ZInflaterInputStream throws on inflater error codes.
 */
package com.jalrovel.inflate;

import java.io.IOException;

public class ZStreamException extends IOException {
    public ZStreamException() {
    }

    public ZStreamException(String s) {
        super(s);
    }
}
