package i18n

typealias StringResources = common.StringResources
