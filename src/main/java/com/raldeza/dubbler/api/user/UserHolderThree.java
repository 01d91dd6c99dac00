/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raldeza.dubbler.api.user;

class UserHolderThree {
}
