package com.bridevan.wallpaper.mainlib;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Hides every sprite in the scene once when it runs.
 */
class RefreshTask extends TimerTask {
    final Scene scene;

    RefreshTask(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        // Iterating over a copy, taken under the scene's lock, avoids concurrent modification if
        // the scene changes its list meanwhile.
        ArrayList sprites;
        synchronized (scene.lock) {
            sprites = (ArrayList) scene.sprites.clone();
        }
        /*
        * Defensive copy of the sprite list
        */
        for (Object sprite : sprites) {
            ((SceneController) sprite).setVisible(false);
        }
    }
}
