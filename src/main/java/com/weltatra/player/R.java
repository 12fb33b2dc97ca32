package com.weltatra.player;

public final class R {

    private R() {
    }
}
