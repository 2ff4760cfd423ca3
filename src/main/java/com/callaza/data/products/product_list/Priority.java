package com.callaza.data.products.product_list;

import java.io.Serializable;

/**
 * The "priority" object of a listed item. No screen reads anything from it.
 */
public class Priority implements Serializable {
}
