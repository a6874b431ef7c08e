/*
 * Serializable content item exposing a category id and a mutable cell-type string.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.interfaces;

import java.io.Serializable;

public interface OneWidgetBikeRentingIStappyContentItem extends Serializable{
    long getCategoryId();
    String getCellType();
    void setCellType(String cellType);
}
