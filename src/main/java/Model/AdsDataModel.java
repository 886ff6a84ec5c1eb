package Model;

/**
 * One entry of the ad server's full-screen ad answer (AdsApi), read by Gson: an ad, with the same
 * fields as one of the list-ads answer.
 */
public class AdsDataModel extends Advertisement {
}
