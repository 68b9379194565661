/*
 * Stand-in: the bundled config is hidden from readers, and this project writes no decoder for it
 * and ships no plain config in its place. decode decodes nothing: it always throws, so that
 * Config.init takes its read-failure path.
 */
package com.pelsaren.Rummyglobal.utils;

import java.io.IOException;

public class AESUtil {

    public static byte[] decode(byte[] data, String key) throws IOException {
        throw new IOException("no decoder for the hidden config \"" + key + "\" in this build");
    }
}
