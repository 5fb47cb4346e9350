package com.britenia.ability.utils;

/** Another name for {@link ResUtil}. */
public class ResHelper extends ResUtil {
}
