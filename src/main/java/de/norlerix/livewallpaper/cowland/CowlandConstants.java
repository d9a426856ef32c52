package de.norlerix.livewallpaper.cowland;

/**
 * Holds no members; nothing in it is referenced.
 */
public final class CowlandConstants
{
}
