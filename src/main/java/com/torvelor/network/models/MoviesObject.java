package com.torvelor.network.models;

/**
 * Older name of a movie of the home pager; only the unused HomePagerAdapter listener still names
 * it (the pager works with MovieObjectInfo).
 */
public class MoviesObject {
}
