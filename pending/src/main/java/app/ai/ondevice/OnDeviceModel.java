/*
 * A model source that ignores the list it is given and returns a flow built around an
 * AvailabilityCheck, the lambda that throws the not-available error.
 */
package app.ai.ondevice;

import D1.ClearIconLambda;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class OnDeviceModel implements ModelSource {
    @Override // app.ai.ondevice.ModelSource
    public final Flow generateContent(List list) {
        return new ClearIconLambda(new AvailabilityCheck(2, null));
    }
}
