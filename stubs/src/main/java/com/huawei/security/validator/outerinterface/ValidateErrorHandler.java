/*
 * Stand-in for the error handler interface of the platform's parameter validator: standin.RoaHost hands it the
 * results (ValidatorResult by parameter name) of a request whose parameters failed their checks.
 */
package com.huawei.security.validator.outerinterface;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ValidateErrorHandler {
    void handler(HttpServletRequest request, HttpServletResponse response, HashMap<String, Object> results);
}
