/*
 * Builds repositories and data sources from a fully qualified class name. The name is compared
 * against each known class's Java name, and every call creates a new instance.
 */
package com.eltadex.bbcustomerapp.datasource.factory

import com.eltadex.bbcustomerapp.datasource.DataSource
import com.eltadex.bbcustomerapp.datasource.Factory
import com.eltadex.bbcustomerapp.datasource.Repository
import com.eltadex.bbcustomerapp.datasource.local.AuthLocalDataSource
import com.eltadex.bbcustomerapp.datasource.local.HomeLocalDataSource
import com.eltadex.bbcustomerapp.datasource.remote.AuthRemoteDataSource
import com.eltadex.bbcustomerapp.datasource.remote.HomeRemoteDataSource
import com.eltadex.bbcustomerapp.datasource.repository.AuthRepository
import com.eltadex.bbcustomerapp.datasource.repository.HomeRepository

open class AbstractFactory : Factory() {
    override fun provideRepository(which: String): Repository {

        // The lateinit local is only assigned on a match; any other name makes the return read it
        // unset and throw UninitializedPropertyAccessException.
        lateinit var repository: Repository

        // A full Java name such as com.eltadex.bbcustomerapp.datasource.repository.AuthRepository
        // matches; a simple name like AuthRepository does not.
        if (which == AuthRepository::class.java.name)
            repository = AuthRepository()
        else if (which == HomeRepository::class.java.name)
            repository = HomeRepository()

        return repository
    }

    override fun provideDataSource(which: String): DataSource {

        lateinit var dataSource: DataSource

        // Local and remote variants are separate entries, so the caller's name alone picks between
        // them.
        if (which == AuthLocalDataSource::class.java.name)
            dataSource = AuthLocalDataSource()
        else if (which == AuthRemoteDataSource::class.java.name)
            dataSource = AuthRemoteDataSource()
        else if (which == HomeLocalDataSource::class.java.name)
            dataSource = HomeLocalDataSource()
        else if (which == HomeRemoteDataSource::class.java.name)
            dataSource = HomeRemoteDataSource()

        return dataSource
    }


}
