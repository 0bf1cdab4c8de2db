// Stand-in for the AWS SDK's Cognito Sync storage error (its service can't be reached here).
package com.amazonaws.mobileconnectors.cognito.exceptions;

public class DataStorageException extends RuntimeException {

    public DataStorageException(String message) {
        super(message);
    }
}
