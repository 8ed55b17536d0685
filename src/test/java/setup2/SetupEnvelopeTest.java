package setup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SetupEnvelopeTest {

    /** A step of the given type: required when it has no action, done when completed. */
    private static SetupStep step(SetupStep.StepType type, SetupStep.StepAction action, boolean completed) {
        return new SetupStep() {
            public Class<? extends Fragment> getFragment() { return Fragment.class; }
            public StepAction getAction() { return action; }
            public int getLabel() { return 0; }
            public StepType getType() { return type; }
            public boolean isCompleted() { return completed; }
        };
    }

    @Test
    public void setupIsCompleteOnlyWhenEveryRequiredStepIsDoneAndTheRunWasNotAborted() {
        SetupStep.StepAction done = new SetupStep.StepAction() {};
        SetupStep open = step(SetupStep.StepType.SAF, null, false);
        SetupStep skippable = step(SetupStep.StepType.USAGE_STATS, null, true);
        SetupStep optional = step(SetupStep.StepType.NOTIFICATION, done, false);

        // An envelope without steps is complete.
        assertTrue(new SetupEnvelope().isComplete());
        // open has no action and is not done, so it holds the setup back.
        assertFalse(new SetupEnvelope(Arrays.asList(open, optional), false, 12).isComplete());
        // skippable is done, and optional has an action, so neither holds the setup back.
        SetupEnvelope run = new SetupEnvelope(Arrays.asList(skippable, optional), true, 12);
        assertTrue(run.isComplete());
        assertTrue(run.forced);

        // The setup screen closed early: the same steps, marked aborted, are not complete.
        SetupEnvelope aborted = SetupEnvelope.copy$default(run, null, false, true, 7);
        assertEquals(run.steps, aborted.steps);
        assertTrue(aborted.forced);
        assertFalse(aborted.isComplete());
        // AbortFilter(true) passes aborted envelopes and rejects the rest.
        assertTrue(new AbortFilter(true).test(aborted));
        assertFalse(new AbortFilter(true).test(run));

        // A step update replaces the steps and keeps the flags.
        SetupEnvelope updated = SetupEnvelope.copy$default(aborted, new ArrayList<>(Arrays.asList(open)), false, false, 14);
        assertEquals(Arrays.asList(open), updated.steps);
        // finished stays false in every envelope built here.
        assertTrue(updated.aborted && updated.forced && !updated.finished);
    }
}
