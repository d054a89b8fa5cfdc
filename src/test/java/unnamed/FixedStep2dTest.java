package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The frame stepper (LoggingFixedStepRenderer, the 2D loop's, has the same branch): a long stall, such as
 * the asset load before a screen's first frame, must not be replayed in one later frame.
 */
class FixedStep2dTest {
    private int calls;

    @Test
    void aLongStallIsNotReplayedOnTheNextSlowFrame() {
        FixedStepRenderer stepper = new FixedStepRenderer(dt -> calls++);
        stepper.accepts(10f);
        calls = 0;
        stepper.accepts(0.07f);
        assertTrue(calls <= 20, calls + " updates in one frame");
    }
}
