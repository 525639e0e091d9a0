/*
 * Declares an empty public class with no fields or methods.
 */
package com.quanotro.ddps.adapter;

public class FileChangeAdapter {
}
