package org.checkerframework.checker.nullness.compatqual;

import java.lang.annotation.Documented;

/** Stand-in for checker-compat-qual's NullableDecl (its jar is not served): a marker that a value may be null. */
@Documented
public @interface NullableDecl {
}
