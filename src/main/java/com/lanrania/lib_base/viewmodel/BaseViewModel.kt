/*
 * Empty open ViewModel subclass for other view models to extend.
 */
package com.lanrania.lib_base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
