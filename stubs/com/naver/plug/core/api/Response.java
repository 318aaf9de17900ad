/*
 * Stand-in for the cafe plug SDK (not served): a server response.
 */
package com.naver.plug.core.api;

public class Response {
}
