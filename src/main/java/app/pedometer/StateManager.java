/*
 * Holds the current step state and routes calls to it. Each type-specific call forwards only when
 * the current state is the step class that handles it, and is ignored otherwise. Because
 * currentState is static, all StateManager instances share one current state, and constructing
 * another one replaces it. setNextState resets the incoming state before making it current, so a
 * state starts fresh each time it is entered.
 */
package app.pedometer;

class StateManager implements StepControl {

    private static StepState currentState;

    protected StateManager(StepState state) {
        currentState = state;
    }

    @Override
    public void setMode(int mode) {
        if (currentState instanceof StepLengthCompensationStep) {
            ((StepLengthCompensationStep) currentState).setRateMode(mode);
        }
    }

    @Override
    public final void finish() {
        // Calls update on the current state with all four arguments null.
        currentState.update(null, null, null, null);
    }

    @Override
    public final void setAccuracyAndStatus(float accuracy, int status) {
        if (currentState instanceof StepLengthCompensationStep) {
            ((StepLengthCompensationStep) currentState).setSf(accuracy, status);
        }
    }

    @Override
    public void setLocation(SensitivityTable tableData) {
        if (currentState instanceof StepLengthCompensationStep) {
            ((StepLengthCompensationStep) currentState).setBuffer(tableData);
        }
    }

    @Override
    public final void setDistance(double sf) {
        if (currentState instanceof StepLengthEstimationStep) {
            ((StepLengthEstimationStep) currentState).setSf(sf);
        }
    }

    @Override
    public final void setStepStatus(int status) {
        // The same status goes to whichever of the two step types is current; for any other
        // current state it is dropped.
        if (currentState instanceof StepLengthEstimationStep) {
            ((StepLengthEstimationStep) currentState).setMode(status);
        } else if (currentState instanceof StepLengthCompensationStep) {
            ((StepLengthCompensationStep) currentState).setMode(status);
        }
    }

    @Override
    public final void setNextState(StepState nextState) {
        nextState.reset();
        currentState = nextState;
        Logger.info("State Changed = " + nextState.getState());
    }

    @Override
    public final StepState getState() {
        return currentState;
    }

    @Override
    public final void setOutput(GpsEvent output) {
        if (currentState instanceof StepLengthEstimationStep) {
            ((StepLengthEstimationStep) currentState).setEstimate(output);
        }
    }
}
