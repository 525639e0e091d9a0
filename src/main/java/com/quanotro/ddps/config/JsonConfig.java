/*
 * Declares a public class with no fields or methods, so it holds nothing.
 */
package com.quanotro.ddps.config;

public class JsonConfig {
}
