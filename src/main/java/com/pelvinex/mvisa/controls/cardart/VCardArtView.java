package com.pelvinex.mvisa.controls.cardart;

/**
 * <p> VCardView is an interface abstraction for the different layers receiving VCardMetaData
 * Colors, Card Art images, Card Art Logos can be set using {@link VCardArtMetaData} </p>
 */
public interface VCardArtView {

    /**
     * Sets the particular view with respect to the data passed in {@link VCardArtMetaData}
     *
     * @param metaData
     */
    void setCardLayer(VCardArtMetaData metaData);
}
