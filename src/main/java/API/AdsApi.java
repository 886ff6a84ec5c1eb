/*
 * Declares a Retrofit GET request that hands a JSON list of ad records to an asynchronous
 * callback.
 */
package API;

import Model.AdsDataModel;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface AdsApi {
        @GET("/?app=67&format=json")
        void getData(Callback<List<AdsDataModel>> callback);
   }
