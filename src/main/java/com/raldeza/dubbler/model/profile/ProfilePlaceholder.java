/*
 * Empty package-private class that declares no fields, methods or constructors.
 */
package com.raldeza.dubbler.model.profile;

class ProfilePlaceholder {
}
