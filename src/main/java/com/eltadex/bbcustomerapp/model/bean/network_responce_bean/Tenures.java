/*
 * Wraps the TENURE list so it can sit as one object in Gulak's TENURES field.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean;

import java.util.List;

public class Tenures {
    public List<Tenure> TENURE;

}
