/*
 * A source of generated content: it takes a list and returns a Flow.
 */
package app.ai.ondevice;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface ModelSource {
    Flow generateContent(List list);
}
