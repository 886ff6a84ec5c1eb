package Model;

import java.util.List;

/**
 * One entry of the ad server's list-ads answer (ListAdsApi), read by Gson: the ads of the exit
 * grid.
 */
public class ListAdsDataModel {
    /**
     * Null, not an empty list, when the answer has no such field.
     */
    private List<Advertisement> advertisement;

    public List<Advertisement> getAdvertisement() {
        return advertisement;
    }
}
