package dev.dalvifen.scopemod.config
