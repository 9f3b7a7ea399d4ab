/*
 * Turns a request error into a paginated data-processing error effect whose kind depends on the
 * loading type fixed when the mapper is built.
 */
package ru.welratec.magerya.app.profile.documents

import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataLoadingEffectWithPagination
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.LoadingType

class DataErrorToEffect(
    private val loadingType: LoadingType
) : (RequestResult.Error) -> MyDocumentsFeature.Effect.DataProcessingEffect {
    override fun invoke(error: RequestResult.Error): MyDocumentsFeature.Effect.DataProcessingEffect {
        // The when is used as an expression, so it must cover every loading type; the original
        // error is carried into both branches.
        return when (loadingType) {
            LoadingType.LOAD -> MyDocumentsFeature.Effect.DataProcessingEffect(
                DataLoadingEffectWithPagination.LoadingError(error)
            )
            // A refresh failure is reported as a refreshing error rather than a loading error.
            LoadingType.REFRESH -> MyDocumentsFeature.Effect.DataProcessingEffect(
                DataLoadingEffectWithPagination.RefreshingError(error)
            )
        }
    }
}
