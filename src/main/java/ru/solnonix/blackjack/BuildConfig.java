package ru.solnonix.blackjack;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
