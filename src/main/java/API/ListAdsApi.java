/*
 * Declares a Retrofit GET request that hands a JSON list of list-ad records to an asynchronous
 * callback.
 */
package API;

import Model.ListAdsDataModel;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface ListAdsApi {
        @GET("/67/?format=json")
        void getData(Callback<List<ListAdsDataModel>> callback);
   }
