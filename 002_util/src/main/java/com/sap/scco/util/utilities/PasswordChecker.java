package com.sap.scco.util.utilities;

/**
 * Interface to provide mechanisms to check the password.
 */
public interface PasswordChecker {

    /**
     * Checks the entered password against the stored one.
     *
     * @param inputPassword The entered password 
     * @param password The stored password
     * @return true if the passwords match
     */
    boolean checkPassword(byte[] inputPassword, byte[] password);
}
