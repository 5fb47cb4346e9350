/*
 * Declares an abstract type with no fields or methods of its own.
 */
package com.galtator.analysis.internal;

public abstract class EmptyBaseHolder {
}
