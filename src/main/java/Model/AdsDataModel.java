package Model;

/**
 * One entry of the ad server's full-screen ad answer (AdsApi), read by Gson.
 */
public class AdsDataModel {
}
