/*
 * Copies an OkHttp response body into a peeked buffer, so its text and byte count can be read
 * without consuming the body the app still reads.
 */
package com.instabug.library.apmokhttplogger;

import com.instabug.library.networkv2.BodyBufferHelper;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

class InstabugAPMOkHttpBuffer {
    private final Buffer buffer;


    public InstabugAPMOkHttpBuffer(ResponseBody body) throws IOException {
        // peek() leaves the real response stream unread for its consumer.
        BufferedSource source = body.source().peek();
        // Buffer as much of the body as possible before reading it
        source.request(Integer.MAX_VALUE);
        buffer = source.getBuffer();
    }

    public String getBody() {
        // Oversized bodies yield a placeholder, while getSize still reports the real byte count.
        if (!BodyBufferHelper.INSTANCE.isBodySizeAllowed(buffer.size())) {
            return "body omitted due to its large size > 1MB";
        }
        Charset charset = Charset.forName("UTF-8");
        // Reading a clone leaves the buffer intact, so repeated calls return the same text.
        return buffer.clone().readString(charset);
    }

    public long getSize() {
        return buffer.size();
    }
}
