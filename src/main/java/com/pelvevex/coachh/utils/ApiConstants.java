/*
 * Holds the server address, which the tests overwrite at run time, plus the response key "message"
 * and a static, app-wide message field.
 */
package com.pelvevex.coachh.utils;

public class ApiConstants {

    /** The task API server; it points at this machine, where the stand-in in stubs/ serves it. */
    public static String BASE_URL = "http://localhost:8080/";

    public static class ResponseKeys {
        public static final String MESSAGE = "message";
    }

    public static class ResponseData {
        public static String message;
    }
}
