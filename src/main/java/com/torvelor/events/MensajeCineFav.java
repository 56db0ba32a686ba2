package com.torvelor.events;

/**
 * The member tried to drop the favourite mark of the member's own cinema.
 */
public class MensajeCineFav {
}
