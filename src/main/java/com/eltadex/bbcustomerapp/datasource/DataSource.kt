/*
 * Marker interface with no members, returned by Factory.provideDataSource.
 */
package com.eltadex.bbcustomerapp.datasource

interface DataSource
