/*
 * Empty package-private class with no fields or methods.
 */
package com.raldeza.dubbler.comment;

class Placeholder {}
