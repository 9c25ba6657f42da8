/*
 * Empty marker type that download parsers accept for any downloadable entity.
 */
package com.core.download;

public interface IBaseModel {
}
