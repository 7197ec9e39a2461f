#!/bin/bash
# Prépare la base PostgreSQL des programmes et des tests : démarre le serveur, crée l'utilisateur
# et la base de src/main/resources/database.properties s'ils manquent, puis (re)charge ecole.sql.
set -e
cd "$(dirname "$0")/src/main/resources"
propriete() { sed -n "s/^$1=//p" database.properties; }
UTILISATEUR=$(propriete jdbc.user)
MOT_DE_PASSE=$(propriete jdbc.password)
BASE=$(propriete jdbc.url | sed 's|.*/||')
service postgresql start
until runuser -u postgres -- pg_isready -q; do sleep 1; done
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v u="$UTILISATEUR" -v p="$MOT_DE_PASSE" -v b="$BASE" <<'SQL'
SELECT format('CREATE USER %I PASSWORD %L', :'u', :'p') WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'b', :'u') WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'b') \gexec
SQL
PGPASSWORD="$MOT_DE_PASSE" PGOPTIONS="-c client_min_messages=warning" \
	psql -q -v ON_ERROR_STOP=1 -h localhost -U "$UTILISATEUR" -d "$BASE" -f ecole.sql
