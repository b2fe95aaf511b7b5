package com.instabug.library.apmokhttplogger;

import com.instabug.library.networkv2.BodyBufferHelper;

import dj.e0_2;

import java.nio.charset.Charset;

import oj.e_2;
import oj.g_2;

class InstabugAPMOkHttpBuffer {
    private final e_2 buffer;


    public InstabugAPMOkHttpBuffer(e0_2 body) {
        g_2 source = body.i().A();
        // Buffer as much of the body as possible before reading it
        source.h(Integer.MAX_VALUE);
        buffer = source.q();
    }

    public String getBody() {
        // Bodies BodyBufferHelper rejects as too large return this fixed placeholder text instead
        // of their content.
        if (!BodyBufferHelper.INSTANCE.isBodySizeAllowed(buffer.U0())) {
            return "body omitted due to its large size > 1MB";
        }
        // Always decoded as UTF-8; any other declared charset is ignored.
        Charset charset = Charset.forName("UTF-8");
        return buffer.clone().a0(charset);
    }

    public long getSize() {
        return buffer.U0();
    }
}
