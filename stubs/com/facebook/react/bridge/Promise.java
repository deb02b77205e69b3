package com.facebook.react.bridge;

/** Stand-in for React Native's Promise: settles a JS call with a value. */
public interface Promise {

    /**
     * Only resolve exists in this stub; React Native's Promise also has reject overloads.
     */
    void resolve(Object value);
}
