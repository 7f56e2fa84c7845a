package com.velmeria.amj.engine;

import com.velmeria.amj.global.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up steps that wait for the privacy step: a step runs at once when consent is stored, else
 * when the privacy screen finishes with consent (notifyFinish).
 */
public class StartupEngine {

    public static final List<Runnable> pendingSteps = new ArrayList<>();

    public static void runAfterPrivacy(Runnable step) {
        // When consent is already stored, the step runs at once on the caller's thread and is
        // never queued.
        if (UserModel.getInstance().getUserPrivacyAgree()) {
            step.run();
        } else {
            synchronized (pendingSteps) {
                pendingSteps.add(step);
            }
        }
    }

    /** The privacy screen is done with consent: the waiting steps run, each once. */
    public static void notifyFinish() {
        List<Runnable> steps;
        synchronized (pendingSteps) {
            // The steps are copied and the list cleared under the lock, then run outside it. A
            // running step can therefore call runAfterPrivacy without a deadlock or a concurrent
            // change to the list.
            steps = new ArrayList<>(pendingSteps);
            pendingSteps.clear();
        }
        for (Runnable step : steps) {
            step.run();
        }
    }
}
