package app.brand

typealias Brand = theme.Brand
