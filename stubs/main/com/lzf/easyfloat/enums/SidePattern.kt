// Stand-in for EasyFloat's SidePattern (the library is not served on Maven Central): where a
// dragged float docks when let go.
package com.lzf.easyfloat.enums

enum class SidePattern {
    /** Stays where it was dropped. */
    DEFAULT,

    /** Docks to the nearer of the left and right edges when let go. */
    RESULT_HORIZONTAL,
}
