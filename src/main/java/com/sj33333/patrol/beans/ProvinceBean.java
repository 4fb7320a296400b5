/*
 * Empty class with no fields or methods; it carries only its type.
 */
package com.sj33333.patrol.beans;

public class ProvinceBean {

}
