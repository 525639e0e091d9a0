/*
 * Declares an empty class with no fields or methods.
 */
package com.quanotro.ddps.page.login;

public class LoginEntity{

}
