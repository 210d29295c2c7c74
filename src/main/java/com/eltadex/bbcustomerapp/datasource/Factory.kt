/*
 * Contract that turns a class-name string into a Repository or DataSource.
 */
package com.eltadex.bbcustomerapp.datasource

abstract class Factory {

    abstract fun provideRepository(which: String): Repository
    abstract fun provideDataSource(which: String):  DataSource

}
