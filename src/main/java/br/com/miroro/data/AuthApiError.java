/*
 * Holds the fields of an error response: name, code, message, response code, module and service
 * names, and a list of nested Error messages. The fields are package-private and have only
 * getters, so outside this package they are read-only.
 */
package br.com.miroro.data;

public class AuthApiError {
    String name;
    boolean propagatable;
    int responseCode;
    String message;
    Error[] errors;
    String code;
    String moduleName;
    String serviceName;

    public String getName() {
        return name;
    }

    public boolean isPropagatable() {
        return propagatable;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public Error[] getErrors() {
        return errors;
    }

    public String getCode() {
        return code;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public class Error {
        String message;

        public String getMessage() {
            return message;
        }
    }
}
